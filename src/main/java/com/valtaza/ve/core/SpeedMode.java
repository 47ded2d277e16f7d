/*
 * Chooses which streams a speed change applies to: both, video only, or audio only.
 */
package com.valtaza.ve.core;

public enum SpeedMode {
    ALL, VIDEO, AUDIO
}

/*
 * Gives the shared redo/undo controller a String type; the image screen stores file paths in it.
 */
package com.valtaza.watermark.lib.pic;

import stark.common.basic.redo.RedoUndoController;

public class WatermarkRedoUndoController extends RedoUndoController<String>
{

}

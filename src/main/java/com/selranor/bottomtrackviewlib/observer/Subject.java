/*
 * Registers and removes CustomObserver instances and triggers their notification.
 */
package com.selranor.bottomtrackviewlib.observer;

public interface Subject {
    void addObserver(CustomObserver observer);

    void deleteObserver(CustomObserver observer);

    void notifyObservers();
}

package stark.common.basic.redo;

import java.util.ArrayList;
import java.util.List;

/**
 * History of states with a current index. Entry 0 is the original, so it can't be undone.
 */
public class RedoUndoController<T> {
    private final List<T> mHistory = new ArrayList<>();
    private final List<IListener<T>> mListeners = new ArrayList<>();
    private int mIndex = -1;

    public void addListener(IListener<T> listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void delListener(IListener<T> listener) {
        mListeners.remove(listener);
    }

    public void addDo(T t) {
        while (mHistory.size() > mIndex + 1) {
            mHistory.remove(mHistory.size() - 1);
        }
        mHistory.add(t);
        mIndex = mHistory.size() - 1;
        for (IListener<T> l : new ArrayList<>(mListeners)) {
            l.onDoChanged();
        }
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        T cur = mHistory.get(--mIndex);
        for (IListener<T> l : new ArrayList<>(mListeners)) {
            l.onUndo(cur);
        }
    }

    public void redo() {
        if (!canRedo()) {
            return;
        }
        T cur = mHistory.get(++mIndex);
        for (IListener<T> l : new ArrayList<>(mListeners)) {
            l.onRedo(cur);
        }
    }

    public boolean canUndo() {
        return mIndex > 0;
    }

    public boolean canRedo() {
        return mIndex < mHistory.size() - 1;
    }

    public void clear() {
        mHistory.clear();
        mIndex = -1;
    }

    public interface IListener<T> {
        void onDoChanged();

        void onRedo(T t);

        void onUndo(T t);
    }
}

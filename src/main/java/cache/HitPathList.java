package cache;

/** Entries in an array, of which the first size are in use; remove takes out the first equal one. */
public class HitPathList<T> {
    public T[] content;
    public int size;

    public HitPathList(T[] content, int size) {
        this.content = content;
        this.size = size;
    }

    public boolean remove(T element) {
        for (int i = 0; i < size; i++) {
            if (element == null ? content[i] == null : element.equals(content[i])) {
                System.arraycopy(content, i + 1, content, i, size - i - 1);
                content[--size] = null;
                return true;
            }
        }
        return false;
    }
}

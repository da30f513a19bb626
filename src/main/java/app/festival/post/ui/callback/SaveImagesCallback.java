/*
 * A generic four-argument save hook whose implementer chooses all four parameter types.
 */
package app.festival.post.ui.callback;

public interface SaveImagesCallback<A, B, C, D> {
    void save(A files, B position, C from, D context);
}

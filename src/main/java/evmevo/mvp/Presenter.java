/*
 * Abstract presenter base that can hold a Repository for subclasses and makes them implement
 * detachViews.
 */
package evmevo.mvp;

public abstract class Presenter {
    protected Repository repository;

    /**
     * Leaves repository null.
     */
    protected Presenter() {
    }

    protected Presenter(Repository repository) {
        this.repository = repository;
    }

    public abstract void detachViews();
}

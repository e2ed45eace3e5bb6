/*
 * Declares one presenter operation, detachViews, and nothing else.
 */
package evmevo.mvp;

public interface IPresenter {

    abstract void detachViews();
}

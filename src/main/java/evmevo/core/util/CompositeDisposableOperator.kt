/*
 * Lets `disposables += d` add a Disposable to a CompositeDisposable.
 */
package evmevo.core.util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    this.add(disposable)
}

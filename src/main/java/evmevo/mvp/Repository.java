/*
 * Abstract base holding two RxJava schedulers. The observeOn and subscribeOn calls set them and
 * return the same instance, so the calls chain. Both stay null until set.
 */
package evmevo.mvp;

import rx.Scheduler;

public abstract class Repository {

	protected Scheduler observeOnScheduler;
	protected Scheduler subscribeOnScheduler;

	public final Repository observeOn(Scheduler scheduler) {
		observeOnScheduler = scheduler;
		return this;
	}

	public final Repository subscribeOn(Scheduler scheduler) {
		subscribeOnScheduler = scheduler;
		return this;
	}
}

package evmevo.rx;

import android.util.Log;

import evmevo.entities.ResponseModel;

import rx.Subscriber;

/**
 * Unwraps ResponseModel and forwards only its data to the wrapped subscriber.
 */
public class SubscriberEx<T> extends Subscriber<ResponseModel<T>> {

	private static final String TAG = "SubscriberEx";


	private Subscriber<? super T> subscriber;
	/** Set once the wrapped subscriber got its error, after which it gets nothing more. */
	private boolean terminated;

	public SubscriberEx() {
	}

	public SubscriberEx(Subscriber<? super T> realSubscriber) {
		// Passing the wrapped subscriber to super shares its subscription list, so unsubscribing
		// either one stops both.
		super(realSubscriber);
		subscriber = realSubscriber;
	}

	@Override
	public void onCompleted() {
		if (!terminated)
			subscriber.onCompleted();
	}

	@Override
	public void onError(Throwable t) {
		Log.e(TAG, "onError: ", t);
		if (!terminated)
			subscriber.onError(t);
	}

	@Override
	public void onNext(ResponseModel<T> responseModel) {
		// A null data field is turned into an error carrying the response message, instead of a
		// null onNext; it ends what the wrapped subscriber gets.
		if (terminated) {
			return;
		} else if (responseModel.data != null) {
			subscriber.onNext(responseModel.data);
		} else {
			RuntimeException e = new RuntimeException(responseModel.message);
			terminated = true;
			subscriber.onError(e);

			Log.e(TAG, "onNext: " + responseModel.data);
		}
	}

}

package com.leley.activityresult;

/**
 * Stand-in for the maker's receiver of a screen's result: OK with a result, or cancelled.
 */
public interface IActivityResultReceiver<R, A, B> {
    void onResultOk(R result);

    void onResultCanceled(A extra);

    class SampleActivityResultReceiver<R, A, B> implements IActivityResultReceiver<R, A, B> {
        @Override
        public void onResultOk(R result) {
        }

        @Override
        public void onResultCanceled(A extra) {
        }
    }
}

package ui;

import android.app.Activity;

/**
 * The payment screen, as PaymentPresenter drives it.
 */
public interface PayView {

    /**
     * The activity the payment SDK starts from.
     */
    Activity getActivity();

    void showError(String msg);

    void gotoTerms();

    void gotoSuccess();

    void showLoading3();

    void hideLoading3();

    void showCancelDialog();
}

package com.kk.view;

/**
 * Nothing opens this dialog; only its listener is implemented (by TwoFragment).
 */
public class HowUseDialog {

    public interface OnButtonClickListener {
        void use();

        void use_pro();
    }
}

/*
 * A dialog without a title, prefilled with the current promotion text. Cancel only closes it;
 * confirm sends the trimmed text into the caller's PublishSubject and then closes. The dialog
 * never completes the subject, so the caller can open it again with the same one. Text and subject
 * are kept in fields, so a dialog recreated by the system starts empty and confirms into nothing.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kwmoduleshare.R;

import io.reactivex.subjects.PublishSubject;

/**
 * Dialog to edit a poster's promotion text; confirm sends the text into the subject.
 */
public class KwShareEditFragment extends KidDialogFragment {

    private String promotion;
    private PublishSubject<String> subject;

    public static KwShareEditFragment newInstance(String promotion, PublishSubject<String> subject) {
        KwShareEditFragment fragment = new KwShareEditFragment();
        fragment.promotion = promotion;
        // The subject belongs to the caller; a null subject makes confirm just close the dialog.
        fragment.subject = subject;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText editText = view.findViewById(R.id.share_et_promotion);
        editText.setText(promotion);
        view.findViewById(R.id.share_tv_edit_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.share_tv_edit_confirm).setOnClickListener(v -> {
            if (subject != null) {
                // Trimmed before sending: "  Sale  " arrives as "Sale", and blank input arrives as
                // an empty string.
                subject.onNext(editText.getText().toString().trim());
            }
            // The allowing-state-loss variant lets a click that lands after the state was saved
            // still close the dialog without throwing.
            dismissAllowingStateLoss();
        });
    }
}

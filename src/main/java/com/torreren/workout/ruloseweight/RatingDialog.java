/*
 * Wraps an AppCompatDialog built from a Builder, whose texts fill the dialog_rating layout in
 * onCreate. show() is the gate: each call bumps an opening count kept in private shared
 * preferences and only reaches the real show once the count reaches the session number. The
 * SHOW_NEVER flag is set by any rating or by the negative button, and from then on show() returns
 * without counting. A low rating swaps the rating views for a feedback form in the same dialog,
 * and the submitted text goes to the form listener.
 */
package com.torreren.workout.ruloseweight;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Asks for a rating from the session-th opening on, until "never" is pressed or a rating is given.
 * A rating at or above the threshold opens the store page; a lower one opens the feedback form.
 */
public class RatingDialog extends AppCompatDialog {
    /**
     * Preference file name and keys. The count and the never flag persist across app runs and are
     * shared by every RatingDialog instance.
     */
    static final String PREFS = "RatingDialog", SESSION_COUNT = "session_count", SHOW_NEVER = "show_never";
    Builder builder;
    SharedPreferences prefs;

    RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        // Preferences are opened in the constructor because show() reads them before onCreate has
        // run.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        final EditText etFeedback = findViewById(R.id.rating_feedback);
        // Texts come straight from the Builder; a text that was never set stays null, which a
        // TextView shows as empty.
        setText(R.id.rating_title, builder.title);
        setText(R.id.rating_positive, builder.positiveText);
        setText(R.id.rating_negative, builder.negativeText);
        setText(R.id.rating_form_title, builder.formTitle);
        setText(R.id.rating_submit, builder.formSubmitText);
        setText(R.id.rating_cancel, builder.formCancelText);
        etFeedback.setHint(builder.formHint);

        ((RatingBar) findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating, high or low, marks the dialog as never to show again before the
                // outcome is chosen.
                showNever();
                // With the default threshold of 3, a rating of 3 opens the store and 2.5 shows the
                // form.
                if (rating >= builder.threshold) {
                    openStore();
                    dismiss();
                } else {
                    // On a low rating the rating part is hidden and the feedback form is shown,
                    // and the dialog stays open.
                    for (int id : new int[]{R.id.rating_title, R.id.rating_bar, R.id.rating_buttons}) {
                        findViewById(id).setVisibility(View.GONE);
                    }
                    for (int id : new int[]{R.id.rating_form_title, R.id.rating_feedback, R.id.rating_form_buttons}) {
                        findViewById(id).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The positive button only closes; the never flag is not set, so the next show() can open
        // the dialog again.
        findViewById(R.id.rating_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rating_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button stores the never flag, so show() returns at once from then
                // on.
                showNever();
                dismiss();
            }
        });
        // Cancel closes the form without sending; the rating has already set the never flag.
        findViewById(R.id.rating_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rating_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback that is blank or only whitespace is refused with the hint shown as the
                // error, and the dialog stays open.
                String feedback = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    etFeedback.setError(builder.formHint);
                    return;
                }
                // The listener is optional; without one the dialog closes and the text goes
                // nowhere.
                if (builder.formListener != null) {
                    builder.formListener.onFormSubmitted(feedback);
                }
                dismiss();
            }
        });
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void showNever() {
        // apply() writes to disk in the background, but the new value is readable from prefs at
        // once.
        prefs.edit().putBoolean(SHOW_NEVER, true).apply();
    }

    private void openStore() {
        Context context = getContext();
        try {
            // The market: URI opens the store app; if no activity handles it, the web store page
            // opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Counts this opening; shows the dialog once the count reaches the session number.
     */
    @Override
    public void show() {
        // Once the never flag is set, the count stops growing as well.
        if (prefs.getBoolean(SHOW_NEVER, false)) {
            return;
        }
        // For example, with session 3 the first two calls only store 1 and 2, and the third stores
        // 3 and shows the dialog. Later calls keep showing it until the never flag is set.
        int count = prefs.getInt(SESSION_COUNT, 0) + 1;
        prefs.edit().putInt(SESSION_COUNT, count).apply();
        if (count >= builder.session) {
            super.show();
        }
    }

    public static class Builder {
        Context context;
        String title, positiveText, negativeText, formTitle, formHint, formSubmitText, formCancelText;
        /**
         * By default the threshold is 3 stars and session is 1, so an unconfigured dialog shows on
         * the first call.
         */
        float threshold = 3;
        int session = 1;
        RatingDialogFormListener formListener;

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder positiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public Builder formTitle(String text) {
            formTitle = text;
            return this;
        }

        public Builder formHint(String text) {
            formHint = text;
            return this;
        }

        public Builder formSubmitText(String text) {
            formSubmitText = text;
            return this;
        }

        public Builder formCancelText(String text) {
            formCancelText = text;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            formListener = listener;
            return this;
        }

        /**
         * The Builder's context serves both as the dialog's context and as the source of its
         * preferences.
         */
        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}

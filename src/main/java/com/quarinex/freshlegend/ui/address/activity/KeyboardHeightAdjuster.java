package com.quarinex.freshlegend.ui.address.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * This class will automatically resize the content of the activity when a soft
 * input is shown in order to allow resize the content to avoid overlapping.
 * 键盘被推上去
 */
public class KeyboardHeightAdjuster {

    /**
     * View des Inhalts der Activity
     */
    private View contentView;

    /**
     * zuletzt gemessene sichtbare Höhe des Fensters
     */
    private int lastVisibleHeight;

    /**
     * LayoutParams des Inhalts der Activity
     */
    private FrameLayout.LayoutParams contentParams;

    /**
     * No reference is kept here; the listener registered in the constructor holds the instance for
     * as long as the view tree keeps it.
     */
    public static void install(Activity activity) {
        new KeyboardHeightAdjuster(activity);
    }

    /**
     * Konstruiert einen neuen KeyboardHeightAdjuster, der die übergebene
     * Activity managt.
     *
     * @param activity Activity deren Bereich über der Tastatur managt werden soll
     */
    private KeyboardHeightAdjuster(Activity activity) {
        // View des Inhalts der Activity holen
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Uses the first child of android.R.id.content, so the layout set on the activity must
        // already be in place.
        contentView = content.getChildAt(0);

        // Listener registrieren um zu wissen wenn sich das Layout der
        // Activity verändert
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every global layout pass; adjustContentHeight does nothing
                        // unless the visible height changed.
                        adjustContentHeight();
                    }
                }
        );

        // LayoutParams holen
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * Passt die Höhe des Inhalts der Activity an die sichtbare Fensterhöhe an.
     * Ist mehr als ein Viertel des Bildschirms verdeckt, gilt die Tastatur als
     * eingeblendet und der Inhalt wird auf die sichtbare Höhe verkleinert,
     * sonst erhält er die volle Höhe.
     */
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();

        // lastVisibleHeight starts at 0, so the first layout pass always sets a height.
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int hiddenHeight = screenHeight - visibleHeight;

            // Example: screen 2000, visible 1400, hidden 600 > 500, so height becomes 1400;
            // visible 1900 hides only 100, so height stays 2000.
            if (hiddenHeight > screenHeight / 4) {
                // Ist mehr als 25% des Bildschirms verdeckt,
                // wird die Höhe des Inhalts um diesen Bereich verkleinert
                contentParams.height = screenHeight - hiddenHeight;
            } else {
                // Keine Tastatur eingeblendet: volle Höhe
                contentParams.height = screenHeight;
            }

            // Den Inhalt der Activity im Bereich über der Tastatur neu anordnen
            contentView.requestLayout();

            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Gibt die sichtbare Höhe des Fensters zurück.
     *
     * @return sichtbare Höhe des Fensters
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        // Height of the visible window frame, which shrinks when the soft keyboard covers part of
        // the window.
        return (r.bottom - r.top);
    }

}

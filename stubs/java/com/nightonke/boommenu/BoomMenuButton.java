package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

/**
 * Stand-in for the boom menu library's BoomMenuButton: a round button (id R.id.button) that, when
 * tapped, shows its builders' buttons in a row over the screen. Tapping one calls its builder's
 * listener with its index, then the OnBoomListener, and hides the menu; tapping the background
 * hides it too. It draws no pieces, so the ham and dot sizes and the place enums change nothing.
 */
public class BoomMenuButton extends FrameLayout {
    private final View button;
    private final ArrayList<TextInsideCircleButton.Builder> builders = new ArrayList<>();
    private OnBoomListener onBoomListener;
    private FrameLayout menuLayer;
    private int normalColor;
    private int highlightedColor;

    public BoomMenuButton(Context context) {
        super(context);
        button = new View(context);
        button.setId(R.id.button);
        button.setOnClickListener(v -> boom());
        addView(button, new LayoutParams(Util.dpToPx(56), Util.dpToPx(56), Gravity.CENTER));
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        updateBackground();
    }

    public void setHighlightedColor(int highlightedColor) {
        this.highlightedColor = highlightedColor;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, Util.circle(highlightedColor));
        background.addState(new int[]{}, Util.circle(normalColor));
        button.setBackground(background);
    }

    /**
     * The kind is ignored here, unlike the library, where the ButtonEnum picks which kind of boom
     * button the menu builds.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setHamHeight(int hamHeight) {
    }

    public void setHamWidth(int hamWidth) {
    }

    public void setDotRadius(int dotRadius) {
    }

    public void addBuilder(TextInsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    private void boom() {
        // The library skips an OnBoomListener that was never set, but this stub calls it without a
        // check, so tapping before setOnBoomListener throws.
        onBoomListener.onBoomWillShow();
        menuLayer = new FrameLayout(getContext());
        menuLayer.setBackgroundColor(0x99000000);
        menuLayer.setOnClickListener(v -> {
            onBoomListener.onBackgroundClick();
            reboom();
        });
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButton boomButton = builders.get(i).build(getContext());
            boomButton.setOnClickListener(v -> {
                builders.get(index).getListener().onBoomButtonClick(index);
                onBoomListener.onClicked(index, boomButton);
                reboom();
            });
            row.addView(boomButton);
        }
        menuLayer.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) getParent()).addView(menuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onBoomListener.onBoomDidShow();
    }

    private void reboom() {
        onBoomListener.onBoomWillHide();
        ((ViewGroup) menuLayer.getParent()).removeView(menuLayer);
        menuLayer = null;
        onBoomListener.onBoomDidHide();
    }
}

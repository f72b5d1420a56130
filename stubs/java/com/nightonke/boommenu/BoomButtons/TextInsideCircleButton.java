/*
 * Builds the button once, in the constructor, from the builder's normal colour, image, padding and
 * text on a plain circle of 80 dp; the library's button also has highlighted and unable states,
 * which this stub leaves out. The builder's listener is only stored for getListener and is never
 * attached to the view here.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.Util;

/**
 * Stand-in for the boom menu library's TextInsideCircleButton: a circle in the normal colour
 * holding the image above the text.
 */
public class TextInsideCircleButton extends BoomButton {

    TextInsideCircleButton(Context context, Builder builder) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = Util.dpToPx(80);
        setLayoutParams(new LayoutParams(size, size));
        setBackground(Util.circle(builder.normalColor));
        ImageView image = new ImageView(context);
        image.setImageResource(builder.normalImageRes);
        image.setPadding(builder.imagePadding.left, builder.imagePadding.top, builder.imagePadding.right, builder.imagePadding.bottom);
        addView(image, new LayoutParams(size / 2, size / 2));
        TextView text = new TextView(context);
        text.setText(builder.normalText);
        text.setTextColor(Color.WHITE);
        addView(text);
    }

    public static class Builder {
        private OnBMClickListener listener;
        private String normalText;
        private int normalColor;
        private Rect imagePadding = new Rect();
        private int normalImageRes;

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder normalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder imagePadding(Rect imagePadding) {
            this.imagePadding = imagePadding;
            return this;
        }

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public OnBMClickListener getListener() {
            return listener;
        }

        public TextInsideCircleButton build(Context context) {
            return new TextInsideCircleButton(context, this);
        }
    }
}

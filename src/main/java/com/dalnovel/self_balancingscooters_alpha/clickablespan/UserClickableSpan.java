/*
 * Styles part of a text as a link and opens AgreementActivity when it is tapped.
 */
package com.dalnovel.self_balancingscooters_alpha.clickablespan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalnovel.self_balancingscooters_alpha.AgreementActivity;

public class UserClickableSpan extends ClickableSpan {
    private Context context;
    private String text;

    public UserClickableSpan(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(Color.rgb(29,184,255));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, AgreementActivity.class);
        context.startActivity(intent);
    }
}

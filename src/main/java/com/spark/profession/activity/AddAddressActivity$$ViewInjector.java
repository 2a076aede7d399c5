/*
 * Binds the six input and display views of AddAddressActivity to their fields by view id through a
 * ButterKnife finder, and reset sets the same fields back to null. Each view is looked up with
 * findRequiredView, so a layout without one of these ids fails during binding instead of leaving
 * that field null.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class AddAddressActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final AddAddressActivity target, final Object source)
    {
        // The third argument is the field description ButterKnife puts in its error when the
        // required view is missing.
        View view = finder.findRequiredView(source, R.id.rlLocation, "field 'rlLocation'");
        target.rlLocation = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
        target.tvLocation = (TextView)view;
        view = finder.findRequiredView(source, R.id.tvSave, "field 'tvSave'");
        target.tvSave = (TextView)view;
        view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
        target.etName = (EditText)view;
        view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'etPhoneNumber'");
        target.etPhoneNumber = (EditText)view;
        view = finder.findRequiredView(source, R.id.etDetailAddress, "field 'etDetailAddress'");
        target.etDetailAddress = (EditText)view;
    }

    /**
     * Clears the same six fields that inject sets, so the activity no longer holds references to
     * these views.
     */
    public static void reset(final AddAddressActivity target)
    {
        target.rlLocation = null;
        target.tvLocation = null;
        target.tvSave = null;
        target.etName = null;
        target.etPhoneNumber = null;
        target.etDetailAddress = null;
    }
}

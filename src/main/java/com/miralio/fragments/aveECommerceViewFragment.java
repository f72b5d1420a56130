package com.miralio.fragments;

/**
 * The e-commerce screen; the store behind it is an outside service.
 */
public class aveECommerceViewFragment extends BackHandledFragment {
}

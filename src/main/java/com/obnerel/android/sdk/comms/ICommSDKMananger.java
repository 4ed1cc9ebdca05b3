package com.obnerel.android.sdk.comms;

/**
 * Marker interface with no members, implemented by CommSDKManagerImpl.
 */
public abstract interface ICommSDKMananger {

}

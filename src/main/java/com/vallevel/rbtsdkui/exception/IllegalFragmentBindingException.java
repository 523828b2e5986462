package com.vallevel.rbtsdkui.exception;

/** Thrown when a fragment is attached to a host that lacks the callback it needs. */
public class IllegalFragmentBindingException extends RuntimeException {

    public IllegalFragmentBindingException(String message) {
        super(message);
    }
}

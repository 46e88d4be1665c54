package de.u2d.vos.server.business;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked error of the business layer; the message is a message key, the arguments fill it.
 */
public class BusinessException extends RuntimeException {

    private final List<Object> messageArguments = new ArrayList<>();

    public BusinessException(String messageKey) {
        super(messageKey);
    }

    public BusinessException addMessageArgument(Object argument) {
        messageArguments.add(argument);
        return this;
    }

    public List<Object> getMessageArguments() {
        return messageArguments;
    }
}

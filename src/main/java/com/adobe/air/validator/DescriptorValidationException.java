package com.adobe.air.validator;

import com.adobe.air.InvalidInputException;

// A descriptor that does not follow its schema or the target's rules.
public class DescriptorValidationException extends InvalidInputException {
    public DescriptorValidationException(String msg) {
        super(msg);
    }
}

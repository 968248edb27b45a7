package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the response models; its ignoreUnknown also applies to the subclasses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {

}

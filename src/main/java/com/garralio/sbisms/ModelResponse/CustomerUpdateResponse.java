/*
 * Has no fields, so Jackson accepts any reply object and discards every key in it.
 */
package com.garralio.sbisms.ModelResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerUpdateResponse {

}

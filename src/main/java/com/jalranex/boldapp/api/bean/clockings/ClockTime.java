package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server clock answer. Nothing reads a field of it, so every JSON field is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClockTime {
}

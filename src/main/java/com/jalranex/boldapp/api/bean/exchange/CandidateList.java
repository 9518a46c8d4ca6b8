/*
 * A named ArrayList of Candidate; the annotation silences the missing serialVersionUID warning.
 */
package com.jalranex.boldapp.api.bean.exchange;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class CandidateList extends ArrayList<Candidate> {
}

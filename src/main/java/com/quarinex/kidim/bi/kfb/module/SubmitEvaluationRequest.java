package com.quarinex.kidim.bi.kfb.module;

/**
 * Evaluation of a service (evaluateRequestVo).
 */
public class SubmitEvaluationRequest {
}

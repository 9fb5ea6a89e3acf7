package com.quarinex.kidim.bi.kfb.module;

/**
 * Result of an evaluation.
 */
public class EvaluateResult {
}

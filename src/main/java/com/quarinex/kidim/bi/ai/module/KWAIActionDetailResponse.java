package com.quarinex.kidim.bi.ai.module;

/**
 * Reply of AI_SLIP_ACTION.
 */
public class KWAIActionDetailResponse {
}

package com.quarinex.kidim.model;

/**
 * Reply of GRAY_TYPE.
 */
public class KWIMCheckUserGrayTypeResponse {
}

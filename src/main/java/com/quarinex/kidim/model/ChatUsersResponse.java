package com.quarinex.kidim.model;

/**
 * Reply of BATCH_USER_INFO.
 */
public class ChatUsersResponse {
}

package com.netease.comment;

/**
 * Result type of friendships/show (request 1027). No response is parsed into it yet.
 */
public class UserRelation {
}

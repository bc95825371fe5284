package com.dorsatec.web;

/**
 * A node as sent to the web client.
 */
public class NodeDTO {
}

package com.galdario.africanaero.billing;

/**
 * Stand-in for the in-app billing helper, which is not part of this code: AppDelegate only holds it.
 */
public class IabHelper {
}

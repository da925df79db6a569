package io.gitlab.cyverel.jsonanonymizer

/**
 * Single shared instance with no fields, so it can be matched directly.
 */
case object Strict extends AnonymizerMode

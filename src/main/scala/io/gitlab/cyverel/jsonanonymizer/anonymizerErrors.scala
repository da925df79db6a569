/*
 * Error types for the JSON anonymizer, including a parse failure that keeps the raw input.
 */
package io.gitlab.cyverel.jsonanonymizer

import io.circe.ParsingFailure

trait JsonAnonymizerError extends Throwable

/**
 * The message shows only the first and last 50 characters, which overlap when the input is shorter
 * than 100.
 */
case class CantParseInputAnonymizerError(reason: ParsingFailure, data: String)
    extends Throwable(s"Cannot parse input json: ${data.take(50)}...${data.takeRight(50)}")
    with JsonAnonymizerError

package io.gitlab.cyverel.jsonanonymizer

import io.circe.ParsingFailure

trait JsonProcessorError extends Throwable

/**
 * The message keeps only the first and last 50 characters, so input shorter than 100 characters
 * appears partly twice.
 */
case class CantParseInputError(reason: ParsingFailure, data: String)
    extends Throwable(s"Cannot parse input json: ${data.take(50) + "..." + data.takeRight(50)}")
    with JsonProcessorError

case class AnonymizerProcessingError(reason: String)
    extends Throwable(s"Got exception during anonymization $reason")
    with JsonProcessorError

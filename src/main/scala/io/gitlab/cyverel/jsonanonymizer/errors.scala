package io.gitlab.cyverel.jsonanonymizer

import io.circe.ParsingFailure

trait JsonProcessorError extends Throwable

/**
 * The message holds none of the input, as processUnsafe returns it in place of the redacted JSON.
 */
case class CantParseInputError(reason: ParsingFailure, data: String)
    extends Throwable("Cannot parse input json")
    with JsonProcessorError

case class AnonymizerProcessingError(reason: String)
    extends Throwable(s"Got exception during anonymization $reason")
    with JsonProcessorError

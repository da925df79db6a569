/*
 * Parses a JSON string, runs it through the processors in order and prints the result without
 * whitespace, stopping at the first processor error. The factory keeps only enabled processors.
 * When none remain, it falls back to a pass-through that returns the input string untouched,
 * without parsing it. An implicit conversion lets a single processor stand where a pipeline is
 * expected.
 */
package io.gitlab.cyverel.jsonanonymizer

import cats.syntax.either.*
import io.circe.parser.*
import io.circe.*

trait JsonProcessor {
  def isEnabled: Boolean
  def process(data: Json): Either[JsonProcessorError, Json]
}

class JsonProcessingSome(processors: List[JsonProcessor]) extends JsonProcessing {

  override def process(data: String): Either[JsonProcessorError, String] = {
    val parsedData: Either[JsonProcessorError, Json] = parse(data).leftMap(CantParseInputError(_, data))
    processors
      .foldLeft(parsedData) { case (result, processor) =>
        result match {
          case Right(data) => processor.process(data)
          case x           => x
        }
      }
      .map(Printer.noSpaces.print)
  }
}

trait JsonProcessing {
  def processUnsafe(data: String): String =
    // Collapses both outcomes to one string, so an error yields its message text instead of JSON.
    process(data).fold(_.getMessage, identity)

  def process(data: String): Either[JsonProcessorError, String]
}

object JsonProcessing {
  def of(processors: JsonProcessor*): JsonProcessing = {
    val enabledProcessors = processors.toList.filter(_.isEnabled)
    if (enabledProcessors.nonEmpty) new JsonProcessingSome(enabledProcessors)
    else JsonProcessingNothing
  }
}

object JsonProcessingNothing extends JsonProcessing {
  override def process(data: String): Either[JsonProcessorError, String] =
    data.asRight
}

object JsonProcessor {
  implicit def autoWrap(jsonProcessor: JsonProcessor): JsonProcessingSome = new JsonProcessingSome(
    List(jsonProcessor)
  )
}

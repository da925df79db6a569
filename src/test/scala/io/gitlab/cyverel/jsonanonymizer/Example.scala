package io.gitlab.cyverel.jsonanonymizer

import pureconfig.{ConfigReader, ConfigSource}

import scala.io.Source

/** Reads JSON documents from standard input, one a line, and prints each anonymized. Settings come
  * from pureconfig's default source, so another file can be given with -Dconfig.file=...
  */
object Example {
  def main(args: Array[String]): Unit = {
    val settings = for {
      config           <- JsonAnonymizerConfig.load()
      nullSanitization <- ConfigSource.default.load(
        ConfigReader.forProduct1[NullSanitization, Option[NullSanitization]]("null-sanitization")(
          _.getOrElse(NullSanitization.Disabled)
        )
      )
    } yield JsonProcessing.of(JsonAnonymizer.enabled(config), NullSanitizer.of(nullSanitization))
    settings match {
      case Left(failures) =>
        System.err.println(failures.prettyPrint())
        sys.exit(1)
      case Right(processing) =>
        Source.stdin.getLines().foreach(line => println(processing.processUnsafe(line)))
    }
  }
}

/*
 * Maps JSON values to redacted forms, with one object per strategy and a lookup table for choosing
 * a strategy by name. The string-only and number-only strategies turn values of any other type
 * into the fixed "[***]" string. The config-error redactor instead replaces the value with a
 * message naming the path.
 */
package io.gitlab.cyverel.jsonanonymizer

import io.circe.Json

trait Redactor {
  def redact(value: Json): Json

}

object Redactor {

  // keyed by the lowercased object name, plus star aliases for SimpleRedactor
  val redactors: Map[String, Redactor] =
    // Keys come from each object's class name without the trailing "$", lowercased; for example,
    // FirstLast3Letters gives "firstlast3letters".
    List(First3Letters, FirstLast3Letters, ZeroNumber, SimpleRedactor, Keep, Drop, DropIfEmpty)
      .map(redactor => (redactor.getClass.getSimpleName.stripSuffix("$").toLowerCase, redactor))
      .toMap ++ Map(
      "*****" -> SimpleRedactor,
      "***" -> SimpleRedactor,
      "*" -> SimpleRedactor
    )

}

object SimpleRedactor                 extends Redactor {
  val redacted = Json.fromString("[***]")
  override def redact(value: Json): Json = redacted
}
object Drop                           extends Redactor {
  override def redact(value: Json): Json = Json.Null
}
object Keep                           extends Redactor {
  override def redact(value: Json): Json = value
}
object Pass                           extends Redactor {
  override def redact(value: Json): Json = value
}
object DropIfEmpty                    extends Redactor {
  override def redact(value: Json): Json =
    // Only an empty array or an empty object becomes null; scalars and non-empty containers pass
    // through.
    if (value.asArray.exists(_.isEmpty)) Json.Null
    else if (value.asObject.exists(_.isEmpty)) Json.Null
    else value
}
object ZeroNumber                     extends Redactor {
  override def redact(value: Json): Json =
    if (value.isNumber) Json.fromFloatOrNull(0)
    else SimpleRedactor.redacted
}
object First3Letters                  extends Redactor {
  override def redact(value: Json): Json =
    if (value.isString) value.mapString(_.take(3) ++ "***")
    else SimpleRedactor.redacted
}
object FirstLast3Letters              extends Redactor {
  override def redact(value: Json): Json =
    if (value.isString)
      // Strings over nine characters keep both ends, so "abcdefghij" gives "abc***hij"; shorter
      // ones keep only their first three characters.
      value.mapString(x =>
        if (x.length > 9) x.take(3) ++ "***" ++ x.takeRight(3)
        else x.take(3) ++ "***"
      )
    else SimpleRedactor.redacted
}
class RedactorConfigError(path: String, detail: Option[String]) extends Redactor {
  override def redact(value: Json): Json =
    Json.fromString(s"removed due to bad redactor config at $path${detail.map(": "+_).getOrElse("")}")
}

/*
 * Walks a circe JSON tree and redacts field values by a Typesafe config that maps dotted field
 * paths to redactor names; the companion picks a pass-through or an active implementation. The
 * recursive walk keeps the path as a list of field names and turns it into a quoted config path.
 * For each field it asks redactorFor, applies the redactor, and then descends into the result.
 * Exceptions raised during the walk come back as a Left.
 */
package io.gitlab.cyverel.jsonanonymizer

import cats.syntax.either.*
import com.typesafe.config.{ConfigObject, ConfigUtil, ConfigValueType}
import io.circe.*

trait JsonAnonymizer extends JsonProcessor {
  def anonymize(data: Json): Either[JsonProcessorError, Json]
  override def process(data: Json): Either[JsonProcessorError, Json] = anonymize(data)
}
object JsonAnonymizer                                              {
  val disabled: JsonAnonymizer                      = DisabledJsonAnonymizer
  def enabled(config: JsonAnonymizerConfig): JsonAnonymizer = new EnabledJsonAnonymizer(config)
}
object DisabledJsonAnonymizer extends JsonAnonymizer {
  override val isEnabled: Boolean                                                = false
  override def anonymize(data: Json): Either[JsonProcessorError, Json] = Right(data)
}

class EnabledJsonAnonymizer(config: JsonAnonymizerConfig) extends JsonAnonymizer {
  override val isEnabled: Boolean = true
  /**
   * Takes a full, already quoted path. A config object yields Pass so the walk goes on into the
   * children. A string is lowercased before the lookup in Redactor.redactors, so "ABC" is looked
   * up as "abc", and an unknown name gives an error that lists the allowed keys. A path absent
   * from the config gives SimpleRedactor in Strict mode and Pass otherwise.
   */
  def redactorFor(path: String): Redactor =
    if (config.anonymizationData.hasPath(path)) {
      config.anonymizationData.getValue(path) match {
        case _: ConfigObject                                    => Pass                  // config object means need to go deeper
        case conf if conf.valueType == ConfigValueType.STRING   =>
          val requestedValue = conf
            .unwrapped()
            .asInstanceOf[String]
            .toLowerCase
          Redactor.redactors.getOrElse(
            requestedValue,
            new RedactorConfigError(
              path,
              Some(
                s"Value has to be one of (case insensitive): " +
                  s"${Redactor.redactors.keySet.mkString(",")}, got $requestedValue"
              )
            )
          )
        case _                                                  => new RedactorConfigError(path, None) // something is wrong, value should be a string or an object
      }
    } else {
      config.anonymizationMode match {
        case Strict => SimpleRedactor
        case _      => Pass
      }
    }

  /**
   * Avoids a leading dot at the root: ("", "user") looks up "user", ("user", "email") looks up
   * "user.email". `next` is a field name, quoted where config path syntax needs it ("a.b" looks up
   * the key "a.b").
   */
  def redactorFor(current: String, next: String): Redactor =
    if (current.isEmpty) {
      redactorFor(ConfigUtil.joinPath(next))
    } else
      redactorFor(s"$current.${ConfigUtil.joinPath(next)}")

  override def anonymize(data: Json): Either[JsonProcessorError, Json] =
    // Any non-fatal exception from a redactor or a config lookup becomes an
    // AnonymizerProcessingError carrying its message.
    Either.catchNonFatal(doAnonymize(Seq.empty, data)).leftMap(x => AnonymizerProcessingError(x.getMessage))

  /**
   * The root object is always walked. A deeper object whose own path resolves to Keep is returned
   * untouched. Otherwise each field value is redacted first, and the redacted result is walked
   * under path :+ k.
   */
  private def doAnonymize(path: Seq[String], data: Json): Json = {
    // Quoting each segment keeps a field named "a.b" as one config key.
    val currentPath: String = path.map(ConfigUtil.joinPath(_)).mkString(".")
    // Scalars pass through unchanged. Array elements keep the array's path, so an object inside
    // "users" resolves its fields as "users.name". Null elements are dropped after processing.
    data
      .mapArray(arr => arr.map(doAnonymize(path, _)).filterNot(_.isNull))
      .mapObject(obj =>
        if (currentPath.isEmpty || redactorFor(currentPath) != Keep)
          JsonObject
            .fromMap(
              obj.toList
                .map { case (k, v) =>
                  (k, doAnonymize(path :+ k, redactorFor(currentPath, k).redact(v)))
                }
                .toMap
            )
        else obj
      )
  }

}

/*
 * Strips null values from JSON when sanitization is switched on, picking a pass-through or an
 * active sanitizer from the NullSanitization setting.
 */
package io.gitlab.cyverel.jsonanonymizer

import io.circe.*

trait NullSanitizer extends JsonProcessor
object NullSanitizer                {
  val disabled: JsonAnonymizer              = DisabledJsonAnonymizer
  /**
   * Only NullSanitization.Enabled turns sanitizing on; any other value yields the pass-through.
   */
  def of(config: NullSanitization): NullSanitizer = config match {
    case NullSanitization.Enabled  => EnabledNullSanitizer
    case _                         => DisabledNullSanitizer
  }
}

object DisabledNullSanitizer extends NullSanitizer {
  override val isEnabled: Boolean                                               = false
  override def process(data: Json): Either[JsonProcessorError, Json] = Right(data)
}

object EnabledNullSanitizer extends NullSanitizer {

  override val isEnabled: Boolean                                               = true
  private def processInternal(data: Json): Json                      =
    // deepDropNullValues strips null fields at every depth. Each remaining top-level field value
    // then goes through processInternal again before the object is rebuilt.
    data.deepDropNullValues.mapObject(obj => JsonObject.fromMap(obj.toList.map(x => (x._1, processInternal(x._2))).toMap))
  override def process(data: Json): Either[JsonProcessorError, Json] = Right(processInternal(data))
}

/*
 * Checks JsonAnonymizer.anonymize against expected circe Json trees. Each test builds an
 * anonymizer from a mode and inline HOCON that maps JSON paths to redactor names. The tests cover
 * each redactor, strict and loose handling of unlisted paths, bad redactor entries, and field
 * names that contain dots, spaces or nothing at all.
 */
package io.gitlab.cyverel.jsonanonymizer

import io.circe.Json
import io.circe.parser.parse
import org.junit.Assert.*
import org.junit.Test

class JsonAnonymizerTest {
  import JsonAnonymizerConfigTest.anonymizer

  private def json(text: String): Json = parse(text).toOption.get

  @Test def redactsEachPathByItsRedactorName(): Unit = {
    // Redactor names are matched regardless of case. A HOCON path reaches into arrays without an
    // index, so orders.price applies to every order element.
    val strict = anonymizer(
      "strict",
      """user { name = first3letters, email = FirstLast3Letters, city = firstlast3letters, age = ZERONUMBER,
        |  id = zeronumber, password = simpleredactor, token = "***", secret = drop, tags = dropifempty,
        |  extra = DropIfEmpty, profile = keep }
        |orders { sku = keep, price = zeronumber }""".stripMargin
    )
    val input = json(
      """{"user": {"name": "Margaret", "email": "margaret@example.com", "city": "Rome", "age": 41, "id": "A-1",
        |  "password": "pw", "token": "t", "secret": "s", "tags": [], "extra": ["x"],
        |  "profile": {"bio": "hi", "links": [null, "x"]}},
        | "orders": [{"sku": "X1", "price": 10}, null, {"sku": "X2", "price": 5}]}""".stripMargin
    )
    // "Rome" under firstlast3letters is too short for a tail, so it becomes "Rom***". zeronumber
    // turns the string "A-1" into "[***]". dropifempty nulls the empty tags but keeps ["x"]. keep
    // leaves the whole nested profile untouched. The null element inside orders is removed.
    val expected = json(
      """{"user": {"name": "Mar***", "email": "mar***com", "city": "Rom***", "age": 0, "id": "[***]",
        |  "password": "[***]", "token": "[***]", "secret": null, "tags": null, "extra": ["x"],
        |  "profile": {"bio": "hi", "links": [null, "x"]}},
        | "orders": [{"sku": "X1", "price": 0}, {"sku": "X2", "price": 0}]}""".stripMargin
    )
    assertEquals(Right(expected), strict.anonymize(input))
  }

  @Test def unlistedPathsAreRedactedOnlyInStrictMode(): Unit = {
    val input = json("""{"user": {"name": "Margaret", "age": 3}, "other": "o"}""")
    // In strict mode the unlisted user.age and the top-level "other" both become "[***]". Loose
    // mode leaves them unchanged.
    assertEquals(
      Right(json("""{"user": {"name": "Mar***", "age": "[***]"}, "other": "[***]"}""")),
      anonymizer("strict", "user.name = first3letters").anonymize(input)
    )
    assertEquals(
      Right(json("""{"user": {"name": "Mar***", "age": 3}, "other": "o"}""")),
      anonymizer("loose", "user.name = first3letters").anonymize(input)
    )
  }

  @Test def badRedactorConfigReplacesTheValue(): Unit = {
    val result = anonymizer("loose", "a = nosuch, b = 5").anonymize(json("""{"a": "x", "b": "y"}""")).toOption.get
    // An unknown redactor name yields the path plus extra detail after a colon. The numeric entry
    // at b yields the message with no detail.
    assertTrue(result.hcursor.get[String]("a").toOption.get.startsWith("removed due to bad redactor config at a: "))
    assertEquals(Right("removed due to bad redactor config at b"), result.hcursor.get[String]("b"))
  }

  @Test def fieldNamesAreLookedUpAsSingleKeys(): Unit = {
    // The quoted "a.b" addresses the literal key "a.b", while the unquoted a.b addresses the
    // nested field. The unlisted "$x" stays unchanged because the mode is loose.
    val loose = anonymizer("loose", "\"a.b\" = drop, a.b = keep, \"\" = \"***\", \"first name\" = first3letters")
    assertEquals(
      Right(json("""{"a.b": null, "a": {"b": "v"}, "": "[***]", "first name": "Mar***", "$x": "y"}""")),
      loose.anonymize(json("""{"a.b": "s", "a": {"b": "v"}, "": "e", "first name": "Margaret", "$x": "y"}"""))
    )
  }
}

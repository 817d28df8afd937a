/*
 * Defines a closed set of 51 US jurisdictions, the fifty states plus the District of Columbia, as
 * singletons that each carry a display name, a lowercase slug, a two-letter code and an active
 * flag. The companion's states() gathers every singleton into one ordered list, and find() scans
 * that list to map a display name back to its singleton. Because the class is sealed, a when over
 * State2 can be exhaustive without an else branch. An added object must also be added to states(),
 * or find() will never return it.
 */
package app.core

/**
 * Each property is a read-only val set once by the object's constructor call. Active is true for
 * every object declared below, so nothing in this file filters on it.
 */
sealed class State2(
    val displayName: String,
    val slug: String,
    val code: String,
    val active: Boolean
) {
    /**
     * As a data object, its toString returns the object name, for example "Alabama" here and
     * "DistrictOfColumbia" below, not displayName, so user-facing text should read displayName.
     */
    data object Alabama : State2("Alabama", "alabama", "AL", true)
    data object Alaska : State2("Alaska", "alaska", "AK", true)
    data object Arizona : State2("Arizona", "arizona", "AZ", true)
    data object Arkansas : State2("Arkansas", "arkansas", "AR", true)
    data object California : State2("California", "california", "CA", true)
    data object Colorado : State2("Colorado", "colorado", "CO", true)
    data object Connecticut : State2("Connecticut", "connecticut", "CT", true)
    data object Delaware : State2("Delaware", "delaware", "DE", true)
    /**
     * Slugs lowercase the display name and replace spaces with underscores, so "District of
     * Columbia" becomes "district_of_columbia". Its code DC has the same two-letter form as the
     * states.
     */
    data object DistrictOfColumbia : State2("District of Columbia", "district_of_columbia", "DC", true)
    data object Florida : State2("Florida", "florida", "FL", true)
    data object Georgia : State2("Georgia", "georgia", "GA", true)
    data object Hawaii : State2("Hawaii", "hawaii", "HI", true)
    data object Idaho : State2("Idaho", "idaho", "ID", true)
    data object Illinois : State2("Illinois", "illinois", "IL", true)
    data object Indiana : State2("Indiana", "indiana", "IN", true)
    data object Iowa : State2("Iowa", "iowa", "IA", true)
    data object Kansas : State2("Kansas", "kansas", "KS", true)
    data object Kentucky : State2("Kentucky", "kentucky", "KY", true)
    data object Louisiana : State2("Louisiana", "louisiana", "LA", true)
    data object Maine : State2("Maine", "maine", "ME", true)
    data object Maryland : State2("Maryland", "maryland", "MD", true)
    data object Massachusetts : State2("Massachusetts", "massachusetts", "MA", true)
    data object Michigan : State2("Michigan", "michigan", "MI", true)
    data object Minnesota : State2("Minnesota", "minnesota", "MN", true)
    data object Mississippi : State2("Mississippi", "mississippi", "MS", true)
    data object Missouri : State2("Missouri", "missouri", "MO", true)
    data object Montana : State2("Montana", "montana", "MT", true)
    data object Nebraska : State2("Nebraska", "nebraska", "NE", true)
    data object Nevada : State2("Nevada", "nevada", "NV", true)
    data object NewHampshire : State2("New Hampshire", "new_hampshire", "NH", true)
    data object NewJersey : State2("New Jersey", "new_jersey", "NJ", true)
    data object NewMexico : State2("New Mexico", "new_mexico", "NM", true)
    data object NewYork : State2("New York", "new_york", "NY", true)
    data object NorthCarolina : State2("North Carolina", "north_carolina", "NC", true)
    data object NorthDakota : State2("North Dakota", "north_dakota", "ND", true)
    data object Ohio : State2("Ohio", "ohio", "OH", true)
    data object Oklahoma : State2("Oklahoma", "oklahoma", "OK", true)
    data object Oregon : State2("Oregon", "oregon", "OR", true)
    data object Pennsylvania : State2("Pennsylvania", "pennsylvania", "PA", true)
    data object RhodeIsland : State2("Rhode Island", "rhode_island", "RI", true)
    data object SouthCarolina : State2("South Carolina", "south_carolina", "SC", true)
    data object SouthDakota : State2("South Dakota", "south_dakota", "SD", true)
    data object Tennessee : State2("Tennessee", "tennessee", "TN", true)
    data object Texas : State2("Texas", "texas", "TX", true)
    data object Utah : State2("Utah", "utah", "UT", true)
    data object Vermont : State2("Vermont", "vermont", "VT", true)
    data object Virginia : State2("Virginia", "virginia", "VA", true)
    data object Washington : State2("Washington", "washington", "WA", true)
    data object WestVirginia : State2("West Virginia", "west_virginia", "WV", true)
    data object Wisconsin : State2("Wisconsin", "wisconsin", "WI", true)
    /**
     * Objects are declared in alphabetical order of displayName, and states() repeats that order.
     */
    data object Wyoming : State2("Wyoming", "wyoming", "WY", true)

    companion object {
        // Builds a new list on every call, in the same alphabetical order, with each of the 51
        // objects once. Each find() call therefore allocates a list and scans up to 51 entries.
        // The match in find() is exact and case-sensitive, so "new york" or "NY" gets the Alabama
        // fallback.
        fun states(): List<State2> = listOf<State2>(
            Alabama, Alaska, Arizona, Arkansas, California, Colorado, Connecticut, Delaware, DistrictOfColumbia, Florida,
            Georgia, Hawaii, Idaho, Illinois, Indiana, Iowa, Kansas, Kentucky, Louisiana, Maine,
            Maryland, Massachusetts, Michigan, Minnesota, Mississippi, Missouri, Montana, Nebraska, Nevada, NewHampshire,
            NewJersey, NewMexico, NewYork, NorthCarolina, NorthDakota, Ohio, Oklahoma, Oregon, Pennsylvania, RhodeIsland,
            SouthCarolina, SouthDakota, Tennessee, Texas, Utah, Vermont, Virginia, Washington, WestVirginia, Wisconsin,
            Wyoming
        )

        // Falls back to Alabama when no state has the given display name.
        fun find(displayName: String): State2 =
            states().firstOrNull { it.displayName == displayName } ?: Alabama
    }
}

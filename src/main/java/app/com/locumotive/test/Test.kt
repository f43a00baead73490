package app.com.locumotive.test

/** Element type of PackagesFragment's unused list. */
class Test

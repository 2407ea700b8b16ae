package unnamed

/** Kind of a book: COMIC opens in the page reader, the others in the text reader. */
enum class BookType { COMIC, MARKDOWN, EPUB, AZW3 }

package app.core

/** Posted on the old screens' bus when the exam pager comes to rest on a page. */
class PageSettled

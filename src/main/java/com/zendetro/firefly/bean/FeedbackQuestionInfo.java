/*
 * Empty bean type that declares no fields or methods of its own.
 */
package com.zendetro.firefly.bean;

public class FeedbackQuestionInfo {
}

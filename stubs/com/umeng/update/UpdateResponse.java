// A stand-in for the Umeng update service for this project: the update answer (the stand-in never has one).
package com.umeng.update;

public class UpdateResponse {
}

/*
 * Adds nothing to CpIndexDemandReqEntity; it only gives driver demand requests a separate type.
 */
package com.pelveria.entity.carpool;

public class CpIndexDriverDemandReqEntity extends CpIndexDemandReqEntity {
}

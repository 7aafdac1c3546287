<#-- Static risk page (PageServiceImp.buildRiskPage). The data model is the tag map:
     riskAttrTag name="<sip_risks column>" writes that field of the risk; without name it lists
     the risk's attributes. -->
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<title><@riskAttrTag name="risk_name"/></title>
</head>
<body>
<h1><@riskAttrTag name="risk_name"/></h1>
<table border="1">
<tr><th>险种代码</th><td><@riskAttrTag name="risk_no"/></td></tr>
<tr><th>险种简称</th><td><@riskAttrTag name="risk_short_name"/></td></tr>
<tr><th>主附险类型</th><td><@riskAttrTag name="is_main_risk"/></td></tr>
<tr><th>核心险种编号</th><td><@riskAttrTag name="policy_id"/></td></tr>
<tr><th>生效日期</th><td><@riskAttrTag name="start_date"/></td></tr>
<tr><th>失效日期</th><td><@riskAttrTag name="end_date"/></td></tr>
</table>
<h2>险种属性</h2>
<@riskAttrTag/>
<@validatorTag node_seq=""/>
</body>
</html>
